#!/usr/bin/env python3
"""Stand-in for the app's JSON web service (RestService.svc), which can't be had here.

Users and requests live in memory; the tow drivers come from socorristas.json beside this file.
Every call is a POST of the JSON that the app's models write, to <SERVER>/RestService.svc/<call>.
The driver's side (Socorro/Socorrista/Confirma and .../Atende) lets a person or a test play the
driver.

    python3 servidor.py [PORT]                 serves on 127.0.0.1:PORT (8099) until stopped
    python3 servidor.py [PORT] -- COMMAND...   serves while COMMAND runs, exits with its status
"""
import json
import math
import os
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PERTO_METROS = 30000

ABERTA_USUARIO, CONFIRMADA_SOCORRISTA, CONFIRMADA_USUARIO, ATENDIDA_SOCORRISTA = 1, 2, 3, 4
CANCELADA_USUARIO, FINALIZADA_USUARIO = 5, 7

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'socorristas.json'), encoding='utf-8') as f:
    SOCORRISTAS = {s['id']: s for s in json.load(f)}
usuarios = {}
solicitacoes = {}
trava = threading.Lock()


def retorno(sucesso, texto, **campos):
    return dict(campos, retornoWS={'sucesso': sucesso, 'mensagem': texto})


def distancia(a, b):
    """Metres between two {latitude, longitude} points (haversine)."""
    lat1, lat2 = math.radians(a['latitude']), math.radians(b['latitude'])
    dlat, dlon = lat2 - lat1, math.radians(b['longitude'] - a['longitude'])
    h = math.sin(dlat / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin(dlon / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(h))


def publico(u):
    return {k: u.get(k) for k in ('id', 'nome', 'email', 'telefone', 'posicao', 'veiculo')}


def cadastro_usuario(d):
    if any(u['email'] == d.get('email') for u in usuarios.values()):
        return retorno(False, 'Este e-mail já está cadastrado.')
    u = {k: d.get(k) for k in ('nome', 'email', 'senha', 'telefone', 'posicao', 'veiculo')}
    u['id'] = len(usuarios) + 1
    usuarios[u['id']] = u
    return retorno(True, 'Cadastro realizado.', **publico(u))


def login_usuario(d):
    for u in usuarios.values():
        if u['email'] == d.get('email') and u['senha'] == d.get('senha'):
            return retorno(True, 'Bem-vindo!', **publico(u))
    return retorno(False, 'E-mail ou senha inválidos.')


def lista_socorristas(d):
    perto = []
    for s in SOCORRISTAS.values():
        metros = distancia(d['posicao'], s['posicao'])
        if metros <= PERTO_METROS:
            perto.append({'id': s['id'], 'nome': s['nome'], 'posicao': dict(s['posicao'], distancia=round(metros))})
    return sorted(perto, key=lambda s: s['posicao']['distancia'])


def solicita(d):
    u = usuarios.get(d.get('usuario', {}).get('id'))
    if u is None:
        return retorno(False, 'Usuário não encontrado.')
    s = {'id': len(solicitacoes) + 1, 'status': ABERTA_USUARIO, 'usuario': u['id'],
         'posicao': d['usuario']['posicao'], 'veiculo': dict(u['veiculo'] or {}, endereco=''),
         'socorrista': None, 'mensagem': ''}
    solicitacoes[s['id']] = s
    usuario = dict(publico(u), posicao=s['posicao'], veiculo=s['veiculo'])
    return retorno(True, 'Solicitação aberta.', id=s['id'], status=s['status'], usuario=usuario)


def verifica(status):
    def chamada(d):
        s = solicitacoes.get(d.get('id'))
        if s is None:
            return retorno(False, 'Solicitação não encontrada.', id=d.get('id'), status=0, mensagem='', socorrista=None)
        socorrista = SOCORRISTAS[s['socorrista']] if s['status'] == status else None
        return retorno(True, '', id=s['id'], status=s['status'], mensagem=s['mensagem'], socorrista=socorrista)
    return chamada


def muda_status(status, texto, chave=None):
    """A call that moves a known request to status, keeping the text sent under chave."""
    def chamada(d):
        s = solicitacoes.get(d.get('id'))
        if s is None:
            return retorno(False, 'Solicitação não encontrada.')
        s['status'] = status
        if chave:
            s[chave] = d.get('mensagem')
        return retorno(True, texto, id=s['id'], status=s['status'])
    return chamada


def confirma_usuario(d):
    resposta = muda_status(CONFIRMADA_USUARIO, 'Solicitação confirmada.')(d)
    if resposta['retornoWS']['sucesso']:
        solicitacoes[d['id']]['veiculo'] = d['usuario']['veiculo']
    return resposta


def confirma_socorrista(d):
    s = solicitacoes.get(d.get('id'))
    socorrista = (d.get('socorrista') or {}).get('id')
    if s is None or socorrista not in SOCORRISTAS:
        return retorno(False, 'Solicitação ou socorrista não encontrado.')
    if s['status'] != ABERTA_USUARIO:
        return retorno(False, 'Esta solicitação já não está aberta.')
    s.update(status=CONFIRMADA_SOCORRISTA, socorrista=socorrista, mensagem=d.get('mensagem', ''))
    return retorno(True, 'Solicitação aceita.', id=s['id'], status=s['status'])


CHAMADAS = {
    'Cadastro/Usuario': cadastro_usuario,
    'Login/Usuario': login_usuario,
    'Mapa/ListaSocorristas': lista_socorristas,
    'Socorro/Usuario/Solicita': solicita,
    'Socorro/Usuario/VerificaSolicitacaoConfirmada': verifica(CONFIRMADA_SOCORRISTA),
    'Socorro/Usuario/VerificaSolicitacaoAtendida': verifica(ATENDIDA_SOCORRISTA),
    'Socorro/Usuario/Confirma': confirma_usuario,
    'Socorro/Usuario/Cancela': muda_status(CANCELADA_USUARIO, 'Solicitação cancelada.', 'motivo'),
    'Socorro/Usuario/Finaliza': muda_status(FINALIZADA_USUARIO, 'Obrigado pela resposta!', 'resposta'),
    'Socorro/Socorrista/Confirma': confirma_socorrista,
    'Socorro/Socorrista/Atende': muda_status(ATENDIDA_SOCORRISTA, 'Atendimento registrado.'),
}


class Servico(BaseHTTPRequestHandler):
    def do_POST(self):
        chamada = CHAMADAS.get(self.path.split('/RestService.svc/', 1)[-1])
        if chamada is None:
            self.send_error(404)
            return
        corpo = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        with trava:
            resposta = json.dumps(chamada(json.loads(corpo or b'{}'))).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(resposta)))
        self.end_headers()
        self.wfile.write(resposta)

    def log_message(self, formato, *args):
        pass


if __name__ == '__main__':
    argumentos = sys.argv[1:]
    comando = argumentos[argumentos.index('--') + 1:] if '--' in argumentos else None
    porta = int(argumentos[0]) if argumentos and argumentos[0] != '--' else 8099
    servidor = ThreadingHTTPServer(('127.0.0.1', porta), Servico)
    if comando is None:
        print('Serviço no ar em http://127.0.0.1:%d/service' % porta, flush=True)
        servidor.serve_forever()
    threading.Thread(target=servidor.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(comando))
